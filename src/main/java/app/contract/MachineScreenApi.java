package app.contract;

import io.realm.RealmList;

import com.calbenex.trackuniton.models.datamodel.realm.RealmString;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Machine screen operations: the machine, its unit, image, damage reports, prechecks and usages. Check-in and check-out
 * share one callback type.
 */
public interface MachineScreenApi {

    void getMachine(String machineId, MachineByIdCallback callback);

    /**
     * checkIn and checkOut take the same id and callback types.
     */
    void checkIn(String id, CheckinCheckoutCallback callback);

    void loadUnitStatus(String unitId, UnitCallback callback);

    /**
     * Sends the image at a local path for this machine, and the result arrives on the upstream
     * callback.
     */
    void uploadMachineImage(String machineId, String path, UpstreamMachineImageCallback callback);

    void loadDamageReports(String id, DamageReportListCallback callback);

    /**
     * Prechecks are selected by a list of item ids, not by a machine id.
     */
    void loadPrechecks(RealmList<RealmString> itemIds, PrecheckTemplateListCallback callback);

    void loadRecentUsage(String machineId, RecentUsageCallback callback);

    void checkOut(String id, CheckinCheckoutCallback callback);
}
