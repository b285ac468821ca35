/*
 * Narrows the generic Callback to deliver a List of RealmPrecheckTemplate values.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;

import java.util.List;

public interface PrecheckTemplateListCallback extends Callback<List<RealmPrecheckTemplate>> {


}
