package app.contract;

/**
 * Sync progress per type. onEmpty ends the sequence.
 */
public interface SyncCallback {
    void onEmpty();
    void onError(Throwable throwable);
    void onCallType(String type, int current);
    void onCallStats(String type, int current, long timestamp, int renewMax);
}
