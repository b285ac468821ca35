package app.machine.presenter.base;

import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamPrecheck;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsageLocal;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.presenter.contract.v2.UnsyncedCountCallback;
import app.util.DeviceInfo;

import java.util.UUID;

/**
 * Queues check-ins and check-outs for upload and keeps a local usage record per device, user and
 * machine. M is the view type this presenter base works with.
 */
public abstract class CheckinSyncer<M> {

    protected M view;
    protected ServiceHandler serviceHandler;

    protected CheckinSyncer(M view, ServiceHandler serviceHandler) {
        this.view = view;
        this.serviceHandler = serviceHandler;
    }

    /**
     * Type 0 is a check-in and type 1 a check-out, as saveUsage and the screens count them: the
     * screens check a machine in through checkOut (type 0) and out through checkIn. The record gets
     * a fresh random id and the current UTC time, and the usage bookkeeping only starts once it
     * has been saved.
     */
    private void sendCheckin(int type, String machineId, final CheckinCheckoutCallback callback) {
        final RealmAuth auth = AuthHelper.getAuth();
        final RealmUpstreamCheckinCheckout checkout = new RealmUpstreamCheckinCheckout(UUID.randomUUID()
                .toString(), auth.getId(), auth.getCustomerId(), DateUtils.nowUtcIso(),
                machineId, type, DeviceInfo.getDeviceId());

        // The callback is only reached after the upstream record is saved. A failed save goes to
        // callback.onError and no usage is touched.
        RealmUpstreamHelper.getInstance().saveAsync(checkout, new CheckinSuccessHandler(this, checkout, auth, callback));
    }

    /**
     * Sums the pending rows across all six upstream tables. If any count throws, the whole total
     * goes to onError and no partial sum is reported.
     */
    public static void countUnsynced(final UnsyncedCountCallback callback) {
        ActionRunner.callAction("getUnsyncedItems", new ActionRunner.ResultAction<Long>() {
            @Override
            public Long call() throws Exception {
                return RealmUpstreamHelper.getInstance().count(RealmUpstreamDamageReport.class)
                        + RealmUpstreamHelper.getInstance().count(RealmUpstreamDamageReportImage.class)
                        + RealmUpstreamHelper.getInstance().count(RealmUpstreamUpdateDamageReport.class)
                        + RealmUpstreamHelper.getInstance().count(RealmUpstreamPrecheck.class)
                        + RealmUpstreamHelper.getInstance().count(RealmUpstreamCheckinCheckout.class)
                        + RealmUpstreamHelper.getInstance().count(RealmUpstreamMachineImage.class);
            }
        }, new ActionRunner.SimpleObserver<Long>() {

            @Override
            public void onNext(Long value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Stores a check in / check out locally as a usage item, keyed by device, user and machine.
     */
    final void saveUsage(RealmUpstreamCheckinCheckout checkout, RealmUser user, final
    SaveCallback callback)
            throws Exception {

        final String deviceId = DeviceInfo.getDeviceId();
        // For example, device "d1", user "u2" and machine "m3" give "d1_u2_m3". This means one
        // open usage marker per device, user and machine.
        final String localId = deviceId.concat("_").concat(checkout.getUserId()).concat("_")
                .concat(checkout.getMachineId());

        RealmUsageLocal existingUsageLocal = RealmHelper.getInstance().findFirstFiltered(RealmUsageLocal.class,
                new RealmRepository.RealmFilter<String>("localId", String.class, localId));

        if (existingUsageLocal == null) {
            // With no marker, only type 0 creates a usage item. Type 1 then does nothing, and the
            // callback never fires.
            if (checkout.getType() == 0) {

                // no local usage yet - create usage item
                final RealmUsage usage = new RealmUsage(checkout, user, deviceId);
                RealmHelper.getInstance().saveAsync(usage, new UsageLocalSaver(localId, usage, callback));
            }
        } else {
            RealmUsage usage = RealmHelper.getInstance().findFirstFiltered(RealmUsage.class,
                    new RealmRepository.RealmFilter<String>("id", String.class,
                            existingUsageLocal.getUsageId()));

            // A check-out removes the marker even when its usage is missing. If usage is null and
            // the type is not 1, the else branch dereferences null. saveUsage then throws, and the
            // caller catches it.
            if (checkout.getType() == 1) {

                // close the usage if it is still open
                if (usage != null && usage.getEndTime() == 0L) {
                    usage.setEndTime(DateUtils.parseToMillis(checkout.getCreated()));
                    RealmHelper.getInstance().saveAsync(usage, new RealmRepository.OperationCallback() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void failure(Throwable e) {

                        }
                    });
                }

                // remove the local usage marker
                RealmHelper.getInstance().deleteFirst(RealmUsageLocal.class, new RealmRepository
                        .OperationCallback() {
                    @Override
                    public void success() {
                        callback.onSaved();
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                }, new RealmRepository.RealmFilter<String>("localId", String.class, localId));
            } else {
                // reopen the usage
                usage.setEndTime(0);
                RealmHelper.getInstance().saveAsync(usage, new RealmRepository.OperationCallback() {
                    @Override
                    public void success() {
                        callback.onSaved();
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
            }
        }
    }

    protected void checkIn(String machineId, final CheckinCheckoutCallback callback) {
        sendCheckin(1, machineId, callback);
    }

    protected void checkOut(String machineId, final CheckinCheckoutCallback callback) {
        sendCheckin(0, machineId, callback);
    }

    /**
     * Fired once the local usage bookkeeping finishes; onError when saving the new usage or its
     * marker fails.
     */
    interface SaveCallback {
        void onSaved();
        void onError(Throwable e);
    }
}
