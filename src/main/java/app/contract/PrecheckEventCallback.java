package app.contract;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Handles precheck events and check-in, each with its own callback.
 */
public interface PrecheckEventCallback {

    void loadPrecheckHistory(String message, PrecheckHistoryEntryCallback callback);

    void checkIn(String syncMessage, CheckinCheckoutCallback callback);
}
