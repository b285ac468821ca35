package app.presenter.contract.v2;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;

/**
 * Told once a check-in or check-out is queued for upload.
 */
public interface CheckinCheckoutCallback extends Callback<RealmUpstreamCheckinCheckout> {
}
