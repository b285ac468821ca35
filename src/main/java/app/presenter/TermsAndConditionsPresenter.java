/*
 * Loads the terms and conditions through a TermsPresenter interactor for the view to show, and
 * sends acceptance. After acceptance it routes to home when the interactor reports stored data,
 * otherwise to the loading screen.
 */
package app.presenter;

import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.TermsApi;
import app.contract.TermsContract;
import app.contract.TermsAcceptCallback;
import app.contract.TermsMarker;
import app.contract.TermsResponseCallback;
import app.contract.TermsView;
import app.inspection.TermsPresenter;
import app.presenter.base.BasePresenter;

public class TermsAndConditionsPresenter extends BasePresenter<TermsView> implements TermsContract, TermsMarker {
    private TermsApi interactor;

    public TermsAndConditionsPresenter(TermsView view, ServiceHandler serviceHandler) {
        super(view);
        interactor = new TermsPresenter(this, serviceHandler);
    }

    @Override
    public void acceptTerms(String termsId) {
        // Acceptance errors are dropped, so the view stays on the terms screen with no message.
        interactor.acceptTerms(termsId, new TermsAcceptCallback() {
            @Override
            public void onSuccess(TermsAndConditionsAcceptResponse data) {
                if (view != null && view.get() != null) {
                    // The stored-data check runs only once the view is confirmed present; with
                    // data the user goes straight home, without it to loading first.
                    if (interactor.hasStoredData()) {
                        view.get().openHome();
                    } else {
                        view.get().openLoading();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void loadTerms() {
        interactor.loadTerms(new TermsResponseCallback() {
            @Override
            public void onSuccess(TermsAndConditionsResponse data) {
                // Errors are dropped, so the terms are simply never shown.
                if (view != null && view.get() != null) view.get().showTerms(data);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}
