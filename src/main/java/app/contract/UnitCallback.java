/*
 * Narrows the generic Callback to deliver a single UnitResponse.
 */
package app.contract;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;

public interface UnitCallback extends Callback<UnitResponse> {

}
