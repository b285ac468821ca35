package app.contract;

/**
 * Result of a precheck upload: whether it was uploaded and the id of its history, or an error.
 */
public interface PrecheckUploadCallback {
    /**
     * uploaded is a boxed Boolean, so it can be null as well as true or false.
     */
    void onSuccess(Boolean uploaded, String historyId);

    void onError(Throwable throwable);
}
