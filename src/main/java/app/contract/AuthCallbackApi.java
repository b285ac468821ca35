/*
 * Callback type fixing the shared Callback interface to a RealmAuth result.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

import app.presenter.contract.v2.Callback;

public interface AuthCallbackApi extends Callback<RealmAuth> {
}
