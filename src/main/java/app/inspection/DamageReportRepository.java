/*
 * Creates damage reports for a machine and reads stored ones back. An upload first saves an
 * outgoing report, with one image record per file path, to the upstream store. Only after that
 * asynchronous save succeeds is a local copy kept, the sync service asked to upload pending
 * reports, and the caller told. Loading a report is a direct lookup by id in the main Realm store.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.calbenex.trackuniton.services.SyncService;

import app.machine.presenter.base.CheckinSyncer;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.contract.MachineRepository;
import app.contract.DamageReportCallback;
import app.contract.UpstreamDamageReportCallback;
import app.contract.ReportDamageMarker;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.UUID;

/**
 * This class is responsible for uploading damage reports and retrieving/storing DamageReport entries
  */
public class DamageReportRepository extends CheckinSyncer<ReportDamageMarker> implements MachineRepository {


    public DamageReportRepository(ReportDamageMarker callback, ServiceHandler serviceHandler) {
        super(callback, serviceHandler);
    }

    /**
     * Builds the local copy of a report from the outgoing record, machine id and user; its
     * asynchronous save result is ignored, so a failure here never reaches the caller of
     * uploadDamageReport.
     */
    private void saveDamageReport(RealmUpstreamDamageReport report, final String machineId, RealmUser user) {
        RealmDamageReport damageReport = new RealmDamageReport(report, machineId, user);
        RealmHelper.getInstance().saveAsync(damageReport, new RealmRepository.OperationCallback() {
            @Override
            public void failure(Throwable e) {
                // ignore
            }

            @Override
            public void success() {
                // ignore
            }
        });
    }

    @Override
    public void checkIn(String machineId, CheckinCheckoutCallback callback) {
        super.checkIn(machineId, callback);
    }

    @Override
    public void loadDamageReport(String id, final DamageReportCallback callback) {
        // A missing report is reported through onError rather than as a null success.
        RealmDamageReport damageReport = RealmHelper.getInstance().findFirstFiltered(RealmDamageReport.class, new RealmRepository.RealmFilter<>("id", String.class, id));
        if (damageReport != null) {
            callback.onSuccess(damageReport);
        } else {
            callback.onError(new Exception("Damage report not found"));
        }
    }

    @Override
    public void uploadDamageReport(final String machineId, String description, String contactName, int severity, ArrayList<String> imagePaths, final UpstreamDamageReportCallback callback) {
        final RealmAuth realmAuth = AuthHelper.getAuth();

        final RealmList<RealmUpstreamDamageReportImage> images = new RealmList<>();
        // Each path gets its own random UUID and is tagged JPG, in the order of imagePaths; an
        // empty list gives a report with no images.
        for (String f : imagePaths) {
            images.add(new RealmUpstreamDamageReportImage(UUID.randomUUID().toString(), f, "JPG"));
        }

        // Arguments in order: random report id, auth id, customer id, machine id, description,
        // contact name, creation time as a UTC ISO string, severity, a fixed zero, and the image
        // list.
        final RealmUpstreamDamageReport report = new RealmUpstreamDamageReport(
                UUID.randomUUID().toString(),
                realmAuth.getId(),
                realmAuth.getCustomerId(),
                machineId,
                description,
                contactName,
                DateUtils.nowUtcIso(),
                severity, 0,
                images);

        RealmUpstreamHelper.getInstance().saveAsync(report, new RealmRepository.OperationCallback() {
            @Override
            public void success() {
                // The local save and sync request are started before onSuccess, and since the
                // local save is asynchronous it may still be pending when the caller is notified.
                saveDamageReport(report, machineId, new RealmUser(realmAuth));
                SyncService.getInstance().uploadDamageReports();
                callback.onSuccess(report);
            }

            @Override
            public void failure(Throwable t) {
                callback.onError(t);
            }
        });

    }
}
