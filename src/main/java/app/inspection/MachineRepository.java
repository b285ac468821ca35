/*
 * Backs the machine screen: it looks up a machine, its damage reports, usage records and precheck
 * templates in the local Realm store, asks the service handler for live unit status, and queues
 * machine photos for upload. The list loads are wrapped in named ActionRunner actions whose result
 * or error reaches the callback through a SimpleObserver, while the single-machine lookup runs
 * directly. Check-in and check-out pass through to the base syncer unchanged.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmSorter;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmString;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.contract.DamageReportListCallback;
import app.contract.MachineByIdCallback;
import app.contract.MachineScreenMarker;
import app.contract.PrecheckTemplateListCallback;
import app.contract.MachineScreenApi;
import app.contract.UnitCallback;
import app.contract.UpstreamMachineImageCallback;
import app.contract.RecentUsageCallback;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Handles responses from other objects, and retrieves information either from Realm or from other objects/datastores
 * Handles business logic also
 */

public class MachineRepository extends CheckinSyncer<MachineScreenMarker> implements MachineScreenApi {


    public MachineRepository(MachineScreenMarker callback, ServiceHandler serviceHandler) {
        super(callback, serviceHandler);
    }


    @Override
    public void loadUnitStatus(String unitId, final UnitCallback unitCallback) {
        // Unit status comes from the service handler, not from Realm; both outcomes are forwarded
        // unchanged.
        serviceHandler.loadUnitStatus(unitId, new ServiceHandler.OnUnitStatusResponseListener() {
            @Override
            public void onSuccess(UnitResponse unitResponse) {
                unitCallback.onSuccess(unitResponse);
            }

            @Override
            public void onError(Throwable t) {
                unitCallback.onError(t);
            }
        });
    }

    @Override
    public void checkIn(String machineId, CheckinCheckoutCallback callback) {
        super.checkIn(machineId, callback);
    }

    @Override
    public void checkOut(String machineId, CheckinCheckoutCallback callback) {
        super.checkOut(machineId, callback);
    }

    @Override
    public void getMachine(String machineId, MachineByIdCallback callback) {
        // A missing machine is reported as an error with the message "Machine not found", never as
        // a null success.
        RealmMachine machine = RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, new RealmRepository.RealmFilter<>("id", String.class, machineId));
        if (machine != null) {
            callback.onSuccess(machine);
        } else {
            callback.onError(new Exception("Machine not found"));
        }
    }

    @Override
    public void loadDamageReports(String machineId, final DamageReportListCallback listCallback) {
        ActionRunner.callAction("doLoadDamageReports", () -> {
            // Finds every damage report whose machineId matches and sorts the list in place by
            // creation time; a null result is passed on to onSuccess as is rather than replaced by
            // an empty list.
            List<RealmDamageReport> reports = RealmHelper.getInstance().findFiltered(RealmDamageReport.class, new RealmRepository.RealmFilter<>("machineId", String.class, machineId));
            if (reports != null) {
                RealmSorter.sortDamageReportsByCreated(reports);
            }
            return reports;
        }, new ActionRunner.SimpleObserver<List<RealmDamageReport>>() {
            @Override
            public void onNext(List<RealmDamageReport> reports) {
                listCallback.onSuccess(reports);
            }

            @Override
            public void onError(Throwable e) {
                listCallback.onError(e);
            }
        });
    }

    @Override
    public void loadRecentUsage(String machineId, final RecentUsageCallback usageListCallback) {
        ActionRunner.callAction("doLoadRecentOperated", () -> {
            // Same pattern as loadDamageReports, but for usage records sorted by start time.
            List<RealmUsage> usages = RealmHelper.getInstance().findFiltered(RealmUsage.class, new RealmRepository.RealmFilter<>("machineId", String.class, machineId));
            if (usages != null) {
                RealmSorter.sortUsagesByStartTime(usages);
            }
            return usages;
        }, new ActionRunner.SimpleObserver<List<RealmUsage>>() {
            @Override
            public void onNext(List<RealmUsage> realmUsages) {
                usageListCallback.onSuccess(realmUsages);
            }

            @Override
            public void onError(Throwable e) {
                usageListCallback.onError(e);
            }
        });
    }

    @Override
    public void loadPrechecks(RealmList<RealmString> itemIds, PrecheckTemplateListCallback listCallback) {
        ActionRunner.callAction("doLoadPrechecks", () -> {
            // The RealmString wrappers are unwrapped into plain ids so they can be passed as a
            // single String[] filter value on the id field.
            List<String> ids = new ArrayList<>();
            for (RealmString realmI : itemIds) {
                ids.add(realmI.getValue());
            }
            String[] array = ids.toArray(new String[ids.size()]);
            List<RealmPrecheckTemplate> prechecks = new ArrayList<>();
            // With no ids the query is skipped, so an empty itemIds gives onSuccess with an empty
            // list and no Realm lookup.
            if (array.length > 0) {
                prechecks = RealmHelper.getInstance().findFiltered(RealmPrecheckTemplate.class, new RealmRepository.RealmFilter<>("id", String[].class, array));
            }
            return prechecks;
        }, new ActionRunner.SimpleObserver<List<RealmPrecheckTemplate>>() {
            @Override
            public void onNext(List<RealmPrecheckTemplate> realmModifiablePrecheckTemplates) {
                listCallback.onSuccess(realmModifiablePrecheckTemplates);
            }

            @Override
            public void onError(Throwable e) {
                listCallback.onError(e);
            }
        });
    }

    @Override
    public void uploadMachineImage(String machineId, String path, final UpstreamMachineImageCallback callback) {
        RealmAuth realmAuth = AuthHelper.getAuth();
        // The image record gets a random UUID, the current auth and customer ids and a UTC ISO
        // creation time, and is tagged JPEG, whereas damage report images use JPG.
        final RealmUpstreamMachineImage realmImage = new RealmUpstreamMachineImage(UUID.randomUUID().toString(),
                realmAuth.getId(),
                realmAuth.getCustomerId(),
                machineId,
                DateUtils.nowUtcIso(),
                path,
                "JPEG");
        // The save is asynchronous; MachineImageUploadCallback updates the machine's image path
        // and notifies the caller only after it succeeds.
        RealmUpstreamHelper.getInstance().saveAsync(realmImage, new MachineImageUploadCallback(realmImage, callback));
    }
}
