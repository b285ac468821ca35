/*
 * Adds no methods of its own to PresenterView, so it only names the forgot password view.
 */
package app.contract;

import app.presenter.contract.v2.PresenterView;

public interface ForgotPasswordView extends PresenterView {

}
