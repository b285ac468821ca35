package app.contract;

import android.view.View;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import androidx.core.util.Pair;

import java.util.List;

import app.presenter.contract.v2.PresenterView;

/**
 * View for the usage screens. Lists arrive as Pair pairs of a record with its machine, or of a
 * machine with its usages.
 */
public interface ListScreenView extends PresenterView {
    void openPrecheckHistory(String id);

    void openDamageReport(String id);

    /**
     * setupList and setupFilterButtons both take the screen type as an int.
     */
    void setupList(int type);

    void setupFilterButtons(int type);

    /**
     * active is given apart from the list of machine and usage pairs.
     */
    void showMachines(int active, List<Pair<RealmMachine, List<RealmUsage>>> list);

    void openMachineDetail(View view, String id, String imagePath, String name);

    void showCheckinSuccess();

    /**
     * Damage reports and prechecks each arrive paired with their machine, with the record first
     * and the machine second.
     */
    void showDamageReports(List<Pair<RealmDamageReport, RealmMachine>> list);

    void showPrechecks(List<Pair<RealmPrecheckHistory, RealmMachine>> list);
}
