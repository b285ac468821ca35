/*
 * Callback type fixing the shared Callback interface to one RealmMachine.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import app.presenter.contract.v2.Callback;

public interface MachineCallback extends Callback<RealmMachine> {
}
