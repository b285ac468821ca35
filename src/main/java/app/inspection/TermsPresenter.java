/*
 * Backs the terms screen: it fetches the license text through the inherited ServiceHandler, sends
 * acceptance of a license id, and tells whether enough data is stored locally. Loading the terms
 * passes the service's outcome straight to the callback. Acceptance goes through
 * AcceptTermsCallback, which on success records the acceptance on the stored auth record and
 * reports back only after that save completes.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.TermsApi;
import app.contract.TermsAcceptCallback;
import app.contract.TermsMarker;
import app.contract.TermsResponseCallback;
import app.machine.presenter.base.CheckinSyncer;

public class TermsPresenter extends CheckinSyncer<TermsMarker> implements TermsApi {

    public TermsPresenter(TermsMarker view, ServiceHandler serviceHandler) {
        super(view, serviceHandler);
    }

    @Override
    public void loadTerms(final TermsResponseCallback callback) {
        serviceHandler.loadLicense(
            new ServiceHandler.OnTermsAndConditionsResponseListener() {
                @Override
                public void onSuccess(final TermsAndConditionsResponse response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onError(final Throwable throwable) {
                    callback.onError(throwable);
                }
           }
        );
    }

    @Override
    public void acceptTerms(final String licenseId, final TermsAcceptCallback callback) {
        // The callback hears of success only after both the server call and the local save
        // succeed. A failure in either reaches onError.
        serviceHandler.acceptLicense(licenseId, new AcceptTermsCallback(callback));
    }

    /**
     * Returns true only when at least one machine and at least one precheck template are stored.
     * If either is missing it returns false.
     */
    @Override
    public boolean hasStoredData() {
        RealmMachine machine = RealmHelper.getRepository().getFirst(RealmMachine.class);
        RealmPrecheckTemplate template = RealmHelper.getRepository().getFirst(RealmPrecheckTemplate.class);
        return machine != null && template != null;
    }
}
