package app.contract;

/**
 * Sync progress per type. onDone ends the sequence.
 */
public interface SyncCallback {
    void onDone();
    void onError(Throwable throwable);
    void onSynced(String type, int current);
    void onUpdated(String type, int current, long timestamp, int renewMax);
}
