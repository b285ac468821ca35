package app.contract;

import app.presenter.contract.v2.PresenterView;

/**
 * View that can open the forgot-password screen.
 */
public interface LoginView extends PresenterView {
    /**
     * The only screen change this view declares.
     */
    void showForgotPassword();
}
