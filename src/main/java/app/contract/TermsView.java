package app.contract;

import app.contract.v2.BaseView;

import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;

/**
 * View contract for the terms screen; loading show and hide are separate calls.
 */
public interface TermsView extends BaseView {

    void showTermsLoading();

    void hideTermsLoading();

    void showTerms(TermsAndConditionsResponse termsAndConditionsResponse);

}
