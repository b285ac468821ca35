/*
 * View for a precheck history: it shows a history with its machine, shows errors, shares text, and
 * opens a machine's detail starting from a given view.
 */
package app.contract;

import android.view.View;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;

import app.presenter.contract.v2.PresenterView;

public interface PrecheckHistoryContract extends PresenterView {
    void showError(Throwable throwable);
    void shareText(String text);
    void openMachineDetail(View shareElement, String machineId, String imagePath, String machineName);
    void showHistory(RealmPrecheckHistory precheckHistory, RealmMachine machine);
}
