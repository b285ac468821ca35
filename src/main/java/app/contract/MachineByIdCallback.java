/*
 * Narrows the generic Callback to deliver a single RealmMachine, found by its id.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

public interface MachineByIdCallback extends Callback<RealmMachine> {


}
