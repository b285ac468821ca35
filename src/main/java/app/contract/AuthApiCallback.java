/*
 * Login result: the auth record, a subscription failure, or a coded error.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

public interface AuthApiCallback {
    void onSuccess(RealmAuth realmAuth);

    void onSubscriptionFailed();

    void onError(Throwable throwable, int code);
}
