/*
 * Loads one stored precheck history entry together with the machine it refers to. Both lookups
 * happen inside one ActionRunner action, and the pair reaches the callback through
 * onPrecheckHistory. Check-in is delegated to the base syncer.
 */
package app.inspection;

import androidx.core.util.Pair;

import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.contract.PrecheckHistoryMarker;
import app.contract.PrecheckHistoryApi;
import app.contract.PrecheckHistoryEntryCallback;

public class PrecheckHistoryRepository extends CheckinSyncer<PrecheckHistoryMarker> implements PrecheckHistoryApi {
    public PrecheckHistoryRepository(PrecheckHistoryMarker callback, ServiceHandler serviceHandler) {
        super(callback, serviceHandler);
    }

    @Override
    public void checkIn(String machineId, CheckinCheckoutCallback callback) {
        super.checkIn(machineId, callback);
    }

    @Override
    public void loadPrecheckHistory(String id, final PrecheckHistoryEntryCallback precheckHistoryCallback) {
        ActionRunner.callAction("doLoadPrecheckHistory", () -> {
            RealmRepository.RealmFilter<String> filter = new RealmRepository.RealmFilter<>("id", String.class, id);
            RealmPrecheckHistory realmPrecheckHistory = RealmHelper.getInstance().findFirstFiltered(RealmPrecheckHistory.class, filter);
            // The second lookup depends on the first: the history's machineId is the key for
            // finding the machine.
            RealmRepository.RealmFilter<String> filter2 = new RealmRepository.RealmFilter<>("id", String.class, realmPrecheckHistory.getMachineId());
            RealmMachine realmMachine = RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, filter2);
            // The machine is null when no machine has that id, and it is passed to the callback as
            // is.
            return new Pair<>(realmPrecheckHistory, realmMachine);
        }, new ActionRunner.SimpleObserver<Pair<RealmPrecheckHistory, RealmMachine>>() {
            @Override
            public void onNext(Pair<RealmPrecheckHistory, RealmMachine> pair) {
                // pair.first is the history entry and pair.second the machine, in the order built
                // above.
                precheckHistoryCallback.onPrecheckHistory(pair.first, pair.second);
            }

            @Override
            public void onError(Throwable e) {
                precheckHistoryCallback.onError(e);
            }
        });
    }
}
