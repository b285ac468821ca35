package app.contract;

import app.contract.v2.BaseView;

/**
 * View contract for accepting terms.
 */
public interface TermsAcceptView extends BaseView {

    void setTermsAccepted(boolean b);

    void showAcceptError();

    void hideAccept();
}
