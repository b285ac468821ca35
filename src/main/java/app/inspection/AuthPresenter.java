/*
 * Passes a username and password to the service handler and relays each of its three
 * authentication outcomes, unchanged, to the caller's AuthApiCallback.
 */
package app.inspection;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.AuthApiCallback;
import app.contract.LoginMarker;
import app.contract.LoginApi;

public class AuthPresenter extends CheckinSyncer<LoginMarker> implements LoginApi {
    public AuthPresenter(LoginMarker contract, ServiceHandler serviceHandler) {
        super(contract, serviceHandler);
    }
    
    @Override
    public void authenticate(String username, String password, final AuthApiCallback authApiCallback) {
        // Each call builds its own anonymous listener holding that call's callback, so overlapping
        // logins each report to their own caller. Nothing is stored or altered here, and the error
        // code is passed on as given.
        serviceHandler.authenticate(username, password, new ServiceHandler.OnAuthResponseListener() {
            @Override
            public void onSuccess(RealmAuth auth) {
                authApiCallback.onSuccess(auth);
            }
    
            @Override
            public void onSubscriptionFailed(){
                authApiCallback.onSubscriptionFailed();
            }
    
            @Override
            public void onError(Throwable t, int errorCode) {
                authApiCallback.onError(t, errorCode);
            }
        });
    }
}
