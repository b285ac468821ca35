package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Loads a machine, checks it in, and shows a report with an update callback.
 */
public interface DamageReportContract {
    void loadMachine(String machineId, DamageReportMachineCallback callback);
    void checkIn(String machineId, CheckinCheckoutCallback callback);

    void showDamageReport(RealmDamageReport damageReport, UpstreamUpdateDamageReportCallback callback);
}
