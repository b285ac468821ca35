/*
 * Callback type fixing the shared Callback interface to a RealmPrecheckTemplate result.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;

import app.presenter.contract.v2.Callback;

public interface PrecheckTemplateCallback extends Callback<RealmPrecheckTemplate> {
}
