/*
 * Reports an outcome as onSuccess with no value, or as onError with a Throwable.
 */
package app.contract;

public interface CompletionCallback {

    void onSuccess();

    void onError(Throwable e);
}
