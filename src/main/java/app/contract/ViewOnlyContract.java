package app.contract;

import app.presenter.contract.v2.PresenterView;

/**
 * View that can show a done state.
 */
public interface ViewOnlyContract extends PresenterView {
    void showDone();
}
