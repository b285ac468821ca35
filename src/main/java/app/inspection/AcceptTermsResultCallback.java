package app.inspection;

import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;

/**
 * Passes the outcome of the local auth save on to the terms callback, handing over the server
 * response on success.
 */
class AcceptTermsResultCallback implements RealmRepository.OperationCallback {

    final AcceptTermsCallback outer;
    final TermsAndConditionsAcceptResponse response;

    AcceptTermsResultCallback(AcceptTermsCallback outer, TermsAndConditionsAcceptResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void failure(Throwable e) {
        outer.callback.onError(e);
    }

    @Override
    public void success() {
        outer.callback.onSuccess(response);
    }
}
