/*
 * Narrows the generic Callback to deliver the loaded terms and conditions response.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;

public interface TermsResponseCallback extends Callback<TermsAndConditionsResponse> {

}
