package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Passes an error message on with a completion callback for the retry outcome.
 */
public interface ForgotPasswordContract extends ActivityLifecycle {

    void requestPasswordReset(String errorMsg, CompletionCallback completionCallback);

}
