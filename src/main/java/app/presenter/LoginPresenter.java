/*
 * Handles login screen actions: it records analytics for forgot-password and remember-me clicks,
 * and sends credentials through an AuthPresenter data source. Login results go to the caller's
 * callback rather than to the view.
 */
package app.presenter;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.inspection.AuthPresenter;
import app.presenter.base.BasePresenter;
import app.contract.LoginApi;
import app.contract.LoginContract;
import app.contract.LoginMarker;
import app.contract.LoginView;
import app.contract.AuthApiCallback;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginContract,
        LoginMarker {

    private LoginApi authRepository;

    public LoginPresenter(LoginView view, ServiceHandler serviceHandler) {
        super(view);
        authRepository = new AuthPresenter(this, serviceHandler);
    }

    @Override
    public void onForgotPasswordClicked() {
        AnalyticsLogger.logActionWithPair("Login", "Forgot Password Button Clicked", EventTags.CLICK_EVENT);
        // Opening the forgot-password screen needs a live view, but the analytics event above is
        // logged either way.
        if (view != null && view.get() != null) {
            view.get().showForgotPassword();
        }
    }

    @Override
    public void onRememberMeClicked() {
        AnalyticsLogger.logActionWithPair("Login", "Remember Me Checkbox Clicked", EventTags.CLICK_EVENT);
    }

    @Override
    public void login(String username, String password, AuthApiCallback authApiCallback) {
        // A wrapping callback lets success be seen here first, while errors with their type code
        // and subscription failures pass through unchanged.
        authRepository.authenticate(username, password, new AuthApiCallback() {
            @Override
            public void onError(Throwable throwable, int type) {
                authApiCallback.onError(throwable, type);
            }

            @Override
            public void onSubscriptionFailed() {
                authApiCallback.onSubscriptionFailed();
            }

            @Override
            public void onSuccess(RealmAuth auth) {
                // The user is identified with LaunchDarklyManager before the caller's onSuccess
                // runs, so that order holds for whatever the caller does next.
                LaunchDarklyManager.identifyUser(auth);
                authApiCallback.onSuccess(auth);
            }
        });
    }
}
