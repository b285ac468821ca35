package app.contract;

/**
 * Asks for a password reset for an email address, with a completion callback that reports the
 * outcome.
 */
public interface PasswordResetApi {

    /**
     * The outcome comes through completionCallback rather than a return value.
     */
    void resetPassword(String email, CompletionCallback completionCallback);

}
