/*
 * Narrows the generic Callback to deliver a List of RealmUsage values.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import java.util.List;

public interface RecentUsageCallback extends Callback<List<RealmUsage>> {

}
