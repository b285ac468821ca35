/*
 * Callback type fixing the shared Callback interface to a RealmDamageReport result.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;

import app.presenter.contract.v2.Callback;

public interface DamageReportCallback extends Callback<RealmDamageReport> {
}
