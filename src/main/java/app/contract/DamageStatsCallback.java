package app.contract;

/**
 * Result carrying the open damage report count and the severe open count.
 */
public interface DamageStatsCallback {
    /**
     * The open and severe counts come in one call, and no relation between them is enforced.
     */
    void onCountsLoaded(int open, int severe);
    void onError(Throwable throwable);
}
