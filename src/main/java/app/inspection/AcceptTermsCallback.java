/*
 * Reports a server's terms acceptance only after it is also saved locally. On success it sets the
 * accepted-terms flag on the first stored auth record and saves it asynchronously, passing the
 * response to AcceptTermsResultCallback, which reports back once the save ends. Server errors go
 * straight to the wrapped callback.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.TermsAcceptCallback;

class AcceptTermsCallback implements ServiceHandler.OnTermsAndConditionsAcceptResponseListener {

    /**
     * The caller's callback. AcceptTermsResultCallback reads it directly to report the save's
     * outcome.
     */
    final TermsAcceptCallback callback;

    AcceptTermsCallback(TermsAcceptCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final TermsAndConditionsAcceptResponse response) {
        RealmAuth auth = RealmHelper.getRepository().getFirst(RealmAuth.class);
        auth.setHas_accepted_terms(true);
        RealmHelper.getRepository().saveAsync(auth, new AcceptTermsResultCallback(this, response));
    }

    @Override
    public void onError(final Throwable throwable) {
        callback.onError(throwable);
    }
}
