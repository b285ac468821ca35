/*
 * Narrows the generic Callback to deliver a List of RealmDamageReport values.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;

import java.util.List;

public interface DamageReportListCallback extends Callback<List<RealmDamageReport>> {

}
