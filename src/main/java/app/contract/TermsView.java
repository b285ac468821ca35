package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;

/**
 * View contract for the terms screen; going on to the loading screen or to home are separate calls.
 */
public interface TermsView extends PresenterView {

    void openLoading();

    void openHome();

    void showTerms(TermsAndConditionsResponse termsAndConditionsResponse);

}
