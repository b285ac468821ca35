/*
 * Narrows the generic Callback to deliver a single RealmUpstreamDamageReport.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;

public interface UpstreamDamageReportCallback extends Callback<RealmUpstreamDamageReport> {


}
