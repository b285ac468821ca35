/*
 * Renews authentication by reading the first stored auth record from the local Realm database and
 * passing its token to the service handler's reauthentication call. Each of the handler's three
 * outcomes is forwarded to the caller's callback, and the class keeps no state of its own.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.ReAuthApi;
import app.contract.AuthSubscriptionCallback;
import app.contract.SplashMarker;

/**
 * Handles responses from other objects, and retrieves information either from Realm or from other objects/datastores
 * Handles business logic also
 */

public class AuthRepository extends CheckinSyncer<SplashMarker> implements ReAuthApi {

    public AuthRepository(SplashMarker callback, ServiceHandler serviceHandler) {
        super(callback, serviceHandler);
    }

    @Override
    public void renewAuth(final AuthSubscriptionCallback callback) {
        RealmAuth realmAuth = RealmHelper.getInstance().getFirst(RealmAuth.class);
        // With no stored auth record the token is null, and the request is still sent with that
        // null token.
        String token = realmAuth != null ? realmAuth.getToken(): null;
        serviceHandler.reAuthenticate(token, new ServiceHandler.OnAuthResponseListener() {
            @Override
            public void onError(Throwable t, int responseCode) {
                // The response code is dropped, so the caller only sees the throwable.
                callback.onError(t);
            }

            @Override
            public void onSubscriptionFailed() {
                callback.onSubscriptionFailed();
            }

            @Override
            public void onSuccess(RealmAuth realmAuth) {
                callback.onSuccess(realmAuth);
            }
        });
    }
}
