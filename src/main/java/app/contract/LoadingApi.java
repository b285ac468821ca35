package app.contract;

/**
 * Starts the loading screen's sync, whose progress arrives through SyncCallback.
 */
public interface LoadingApi {
    /**
     * Progress, failure and completion all go to the callback passed here.
     */
    void loadAll(SyncCallback callback);
}
