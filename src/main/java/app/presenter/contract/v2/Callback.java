package app.presenter.contract.v2;

/**
 * One result or one error.
 */
public interface Callback<T> {
    void onSuccess(T data);

    /**
     * Called instead of onSuccess when the request fails.
     */
    void onError(Throwable throwable);
}
