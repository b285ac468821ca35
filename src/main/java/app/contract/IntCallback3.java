package app.contract;

/**
 * Result carrying current and created counts.
 */
public interface IntCallback3 {
    void onCountsLoaded(int current, int created);
    void onError(Throwable throwable);
}
