package app.contract;

/**
 * Result carrying current and created counts.
 */
public interface PrecheckStatsCallback {
    void onCountsLoaded(int current, int created);
    void onError(Throwable throwable);
}
