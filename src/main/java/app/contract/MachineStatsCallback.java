package app.contract;

/**
 * Result carrying two counts.
 */
public interface MachineStatsCallback {
    void onCountsLoaded(int counter, int max);
    void onError(Throwable throwable);
}
