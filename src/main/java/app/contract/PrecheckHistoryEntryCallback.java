/*
 * Reports a loaded precheck history together with its machine in one call, or a failure as a
 * Throwable through onError.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;

public interface PrecheckHistoryEntryCallback {


    void onError(Throwable error);

    void onPrecheckHistory(RealmPrecheckHistory realmPrecheckHistory, RealmMachine realmMachine);
}
