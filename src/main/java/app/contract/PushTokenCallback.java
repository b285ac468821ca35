package app.contract;

/**
 * Push token results: the registered token, a plain success, or an error.
 */
public interface PushTokenCallback {
    /**
     * The instance id is delivered with the token.
     */
    void onPushToken(String instanceId, String token);
    void onSuccess();
    void onError(Throwable throwable);
}
