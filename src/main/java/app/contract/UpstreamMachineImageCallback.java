/*
 * Narrows the generic Callback to deliver a single RealmUpstreamMachineImage.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;

public interface UpstreamMachineImageCallback extends Callback<RealmUpstreamMachineImage> {


}
