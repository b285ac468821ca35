/*
 * Narrows the generic Callback to deliver the response to accepting the terms.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;

public interface TermsAcceptCallback extends Callback<TermsAndConditionsAcceptResponse> {

}
