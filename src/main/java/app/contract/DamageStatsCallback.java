package app.contract;

/**
 * Result carrying two counts.
 */
public interface DamageStatsCallback {
    void onCountsLoaded(int counter, int max);
    void onError(Throwable throwable);
}
