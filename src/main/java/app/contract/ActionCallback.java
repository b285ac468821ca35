package app.contract;

/**
 * Action results arrive one at a time until onDone.
 */
public interface ActionCallback {
    void onResult(String type, String text);
    void onDone();
    void onError(Throwable throwable);
}
