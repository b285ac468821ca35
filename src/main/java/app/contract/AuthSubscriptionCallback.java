/*
 * Callback for a RealmAuth result that adds onSubscriptionFailed as a separate failure signal.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

public interface AuthSubscriptionCallback extends Callback<RealmAuth> {

    void onSubscriptionFailed();

}
