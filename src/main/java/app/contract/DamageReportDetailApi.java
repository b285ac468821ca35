package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Loads a damage report with its machine, checks a machine in, and queues an update of a report.
 */
public interface DamageReportDetailApi {
    void loadDamageReport(String damageReportId, DamageReportMachineCallback callback);
    void checkIn(String machineId, CheckinCheckoutCallback callback);

    /**
     * Takes the whole report object rather than an id, and the outcome arrives on the upstream
     * callback.
     */
    void updateDamageReport(RealmDamageReport damageReport, UpstreamUpdateDamageReportCallback callback);
}
