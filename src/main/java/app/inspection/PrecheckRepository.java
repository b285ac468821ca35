/*
 * Stores the results of a completed precheck and loads precheck templates and history. An upload
 * first saves an outgoing precheck record built from the results and the start and end times. Once
 * that asynchronous save succeeds, a local history entry is written, the sync service is asked to
 * upload pending prechecks, and the caller receives the new record's id. Template lookup runs
 * directly, while history lookup runs in an ActionRunner action that also fetches the related
 * machine.
 */
package app.inspection;

import androidx.core.util.Pair;

import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamPrecheck;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.calbenex.trackuniton.services.SyncService;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.PrecheckUploadCallback;
import app.contract.PrecheckHistoryCallback;
import app.contract.PrecheckStoreApi;
import app.contract.PrecheckTemplateCallback;
import app.contract.PrecheckFlowContract;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

public class PrecheckRepository extends CheckinSyncer<PrecheckFlowContract> implements PrecheckStoreApi {
    public PrecheckRepository(PrecheckFlowContract callback, ServiceHandler serviceHandler) {
        super(callback, serviceHandler);
    }

    /**
     * Copies a plain list into a new RealmList in the same order, as the outgoing precheck stores
     * its results that way; an empty list gives an empty RealmList.
     */
    private static <T extends RealmObject> RealmList<T> toRealmList(List<T> items) {
        RealmList<T> results = new RealmList<>();
        results.addAll(items);
        return results;
    }

    /**
     * The history entry is written only when both the machine and the precheck template exist
     * locally; otherwise nothing is saved. The save's outcome is ignored, so none of these cases
     * reach the upload caller.
     */
    private void savePrecheckHistory(RealmUpstreamPrecheck upstreamPrecheck, final String machineId, final String precheckId, RealmUser user) {
        RealmMachine machine = RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, new RealmRepository.RealmFilter<>("id", String.class, machineId));
        if (machine != null) {
            RealmPrecheckTemplate precheckTemplate = RealmHelper.getInstance().findFirstFiltered(RealmPrecheckTemplate.class, new RealmRepository.RealmFilter<>("id", String.class, precheckId));
            if (precheckTemplate != null) {
                // The history entry combines the uploaded record, its template, the machine id and
                // the user.
                RealmPrecheckHistory realmPrecheckHistory = new RealmPrecheckHistory(upstreamPrecheck, precheckTemplate, machineId, user);
                RealmHelper.getInstance().saveAsync(realmPrecheckHistory, new RealmRepository.OperationCallback() {
                    @Override
                    public void failure(Throwable e) {
                    }

                    @Override
                    public void success() {
                    }
                });
            }
        }
    }


    @Override
    public void uploadPrecheck(final String machineId, final String precheckId, List<RealmPrecheckResult> precheckResults, DateTime start, DateTime end, final PrecheckUploadCallback callback) {
        // The author and customer ids come from the current auth record; the creation time is now,
        // and start and end are also formatted as UTC ISO strings.
        final RealmAuth realmAuth = AuthHelper.getAuth();
        // The id is a fresh UUID, and the same value is returned to the caller through onSuccess.
        final RealmUpstreamPrecheck upstreamPrecheck = new RealmUpstreamPrecheck(
                UUID.randomUUID().toString(),
                realmAuth.getId(),
                realmAuth.getCustomerId(),
                precheckId,
                machineId,
                DateUtils.nowUtcIso(),
                DateUtils.formatUtcIso(start),
                DateUtils.formatUtcIso(end),
                toRealmList(precheckResults));

        // Nothing else happens until this save succeeds; on failure the caller gets onError and
        // neither history nor sync is touched.
        RealmUpstreamHelper.getInstance().saveAsync(upstreamPrecheck, new RealmRepository.OperationCallback() {
            @Override
            public void success() {
                // Save the precheck history
                savePrecheckHistory(upstreamPrecheck, machineId, precheckId, new RealmUser(realmAuth));
                SyncService.getInstance().uploadPrechecks();
                // The first argument is always true here; the second is the UUID generated for the
                // outgoing record.
                callback.onSuccess(true, upstreamPrecheck.getId());
            }

            @Override
            public void failure(Throwable t) {
                callback.onError(t);
            }
        });
    }


    @Override
    public void loadPrecheckTemplate(String id, PrecheckTemplateCallback templateCallback) {
        // A missing template is reported through onError with the message "Couldn't load
        // template".
        RealmPrecheckTemplate precheckTemplate = RealmHelper.getInstance().findFirstFiltered(RealmPrecheckTemplate.class, new RealmRepository.RealmFilter<>("id", String.class, id));
        if (precheckTemplate != null) {
            templateCallback.onSuccess(precheckTemplate);
        } else {
            templateCallback.onError(new Exception("Couldn't load template"));
        }
    }

    @Override
    public void loadPrecheckHistory(String id, final PrecheckHistoryCallback historyCallback) {
        // Same two-step lookup as PrecheckHistoryRepository: the history is found by id, then the
        // machine by the history's machineId, and both are delivered together through
        // onHistoryLoaded.
        ActionRunner.callAction("doLoadPrecheckHistory", () -> {
            RealmRepository.RealmFilter<String> filter = new RealmRepository.RealmFilter<>("id", String.class, id);
            RealmPrecheckHistory realmPrecheckHistory = RealmHelper.getInstance().findFirstFiltered(RealmPrecheckHistory.class, filter);
            RealmRepository.RealmFilter<String> filter2 = new RealmRepository.RealmFilter<>("id", String.class, realmPrecheckHistory.getMachineId());
            RealmMachine realmMachine = RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, filter2);
            return new Pair<>(realmPrecheckHistory, realmMachine);
        }, new ActionRunner.SimpleObserver<Pair<RealmPrecheckHistory, RealmMachine>>() {
            @Override
            public void onNext(Pair<RealmPrecheckHistory, RealmMachine> pair) {
                historyCallback.onHistoryLoaded(pair.first, pair.second);
            }

            @Override
            public void onError(Throwable e) {
                historyCallback.onError(e);
            }
        });
    }
}
