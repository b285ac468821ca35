package app.contract;

import app.presenter.contract.v2.PresenterView;

/**
 * View contract for accepting terms.
 */
public interface SplashView extends PresenterView {

    void openLogin(boolean b);

    void openTerms();

    void openSignedIn();
}
