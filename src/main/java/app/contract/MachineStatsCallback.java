package app.contract;

/**
 * Result carrying the locked machine count and the machine total.
 */
public interface MachineStatsCallback {
    /**
     * Both counts arrive together in one call.
     */
    void onCountsLoaded(int locked, int total);
    void onError(Throwable throwable);
}
