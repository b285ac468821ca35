package app.contract;

import app.presenter.contract.v2.PresenterView;

/**
 * View contract for the splash screen: on to the login, the terms, or the signed-in start.
 */
public interface SplashView extends PresenterView {

    /**
     * The flag tells the login screen whether a subscription failed.
     */
    void openLogin(boolean subscriptionFailed);

    void openTerms();

    void openSignedIn();
}
