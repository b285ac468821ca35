package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Passes the entered email address on with a completion callback for the outcome of the reset
 * request.
 */
public interface ForgotPasswordContract extends ActivityLifecycle {

    /**
     * The outcome comes through completionCallback, not a return value.
     */
    void requestPasswordReset(String email, CompletionCallback completionCallback);

}
