/*
 * Presents the forgot-password screen by logging the button tap to analytics and passing the
 * entered payload and the caller's completion callback straight to a ResetPasswordPresenter
 * interactor.
 */
package app.presenter;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.ForgotPasswordMarker;
import app.contract.CompletionCallback;
import app.contract.PasswordResetApi;
import app.contract.ForgotPasswordContract;
import app.contract.ForgotPasswordView;
import app.inspection.ResetPasswordPresenter;
import app.presenter.base.BasePresenter;

/**
 * Forgot password presenter
 */
public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView> implements ForgotPasswordContract, ForgotPasswordMarker {
    private PasswordResetApi interactor;

    public ForgotPasswordPresenter(ForgotPasswordView view, ServiceHandler serviceHandler) {
        super(view);
        interactor = new ResetPasswordPresenter(this,serviceHandler);
    }

    @Override
    public void requestPasswordReset(String payload, CompletionCallback callback) {
        AnalyticsLogger.logActionWithPair("Forgot Password", "Forgot Password Button Clicked", EventTags.CLICK_EVENT);
        // The presenter never touches its view here; the result reaches the caller only through
        // the callback it passed in.
        interactor.resetPassword(payload, callback);
    }
}
