package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What the terms screen asks of its presenter, tied to the activity lifecycle.
 */
public interface TermsContract extends ActivityLifecycle {

    /**
     * Takes only the terms id, and nothing is returned here.
     */
    void acceptTerms(String termsId);

    void loadTerms();

}
