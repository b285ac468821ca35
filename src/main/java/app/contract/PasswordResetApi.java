package app.contract;

/**
 * Hands a subscription key on together with a completion callback that reports the outcome.
 */
public interface PasswordResetApi {

    void resetPassword(String subScriptionKey, CompletionCallback completionCallback);

}
