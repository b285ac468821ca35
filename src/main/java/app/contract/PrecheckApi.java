package app.contract;

/**
 * Starts a precheck sync whose progress arrives through SyncCallback.
 */
public interface PrecheckApi {
    void loadAll(SyncCallback callback);
}
