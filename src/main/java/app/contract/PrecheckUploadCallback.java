package app.contract;

/**
 * Result with a flag and a string, or an error.
 */
public interface PrecheckUploadCallback {
    void onSuccess(Boolean b, String s);

    void onError(Throwable throwable);
}
