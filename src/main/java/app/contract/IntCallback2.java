package app.contract;

/**
 * Result carrying a counter and its maximum.
 */
public interface IntCallback2 {
    void onSuccess(int counter, int max);
    void onError(Throwable throwable);
}
