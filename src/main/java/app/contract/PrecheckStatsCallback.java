package app.contract;

/**
 * Result carrying the total and the failed count of today's prechecks.
 */
public interface PrecheckStatsCallback {
    /**
     * Both counts arrive together in one call.
     */
    void onCountsLoaded(int total, int failed);
    void onError(Throwable throwable);
}
