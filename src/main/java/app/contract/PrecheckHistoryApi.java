package app.contract;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Loads a precheck history and checks a machine in, each with its own callback.
 */
public interface PrecheckHistoryApi {

    void loadPrecheckHistory(String historyId, PrecheckHistoryEntryCallback callback);

    /**
     * The same check-in shape as the other APIs: a machine id plus a callback.
     */
    void checkIn(String machineId, CheckinCheckoutCallback callback);
}
