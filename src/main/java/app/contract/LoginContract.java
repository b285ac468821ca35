/*
 * Login screen presenter: forgot-password and remember-me clicks, and a login with its result
 * callback.
 */
package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

public interface LoginContract extends ActivityLifecycle {
    void onForgotPasswordClicked();
    void onRememberMeClicked();
    void login(String account, String password, AuthApiCallback callback);
}
