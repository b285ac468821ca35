/*
 * Ends the terms-acceptance chain once the local save of the auth record finishes. A failed save
 * reaches the caller's onError, and a successful save passes on the server response held since the
 * network reply arrived.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;

class AcceptTermsResultCallback implements RealmRepository.OperationCallback {

    final AcceptTermsCallback acceptCallback;
    final TermsAndConditionsAcceptResponse response;

    AcceptTermsResultCallback(AcceptTermsCallback acceptCallback, TermsAndConditionsAcceptResponse response) {
        this.acceptCallback = acceptCallback;
        this.response = response;
    }

    @Override
    public void failure(Throwable e) {
        acceptCallback.callback.onError(e);
    }

    @Override
    public void success() {
        acceptCallback.callback.onSuccess(response);
    }
}
