package app.contract;

/**
 * Loads names for a token.
 */
public interface NamedCallbackApi {
    void load(String token, NameCallback callback);
}
