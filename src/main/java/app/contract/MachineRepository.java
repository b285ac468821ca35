/*
 * Data calls that DamageReportPresenter makes: check-in, loading one damage report, and uploading
 * a new report with its photo strings.
 */
package app.contract;

import java.util.ArrayList;

import app.presenter.contract.v2.CheckinCheckoutCallback;

public interface MachineRepository {
    void checkIn(String id, CheckinCheckoutCallback callback);
    void loadDamageReport(String id, DamageReportCallback callback);
    void uploadDamageReport(String machineId, String title, String description, int severity, ArrayList<String> photos, UpstreamDamageReportCallback callback);
}
