/*
 * Narrows the generic Callback to deliver a single RealmUpstreamUpdateDamageReport value.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;

public interface UpstreamUpdateDamageReportCallback extends Callback<RealmUpstreamUpdateDamageReport> {


}
