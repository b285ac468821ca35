package app.contract;

/**
 * Result carrying a counter and its maximum.
 */
public interface IntCallback {
    void onSuccess(int counter, int max);
    void onError(Throwable throwable);
}
