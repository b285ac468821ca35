package app.contract;

import android.view.View;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;

import app.presenter.contract.v2.PresenterView;

/**
 * View for a single precheck history entry, shown together with its machine.
 */
public interface PrecheckHistoryContract extends PresenterView {
    void showError(Throwable throwable);
    void showTitle(String machineID);
    void showMenu(View view, String machineId, String machineNumber, String machineName);
    void showPrecheck(RealmPrecheckHistory precheckHistory, RealmMachine machine);
}
