package app.contract;

/**
 * Logs in with credentials and replies through AuthApiCallback.
 */
public interface LoginApi {
    void login(String name, String password, AuthApiCallback callback);
}
