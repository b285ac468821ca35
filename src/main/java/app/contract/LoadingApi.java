package app.contract;

/**
 * Starts a precheck sync whose progress arrives through SyncCallback.
 */
public interface LoadingApi {
    void loadAll(SyncCallback callback);
}
