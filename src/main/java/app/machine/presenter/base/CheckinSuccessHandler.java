/*
 * Callback for the asynchronous save of a new check-in or check-out record. On success it starts
 * the local usage bookkeeping in CheckinSyncer.saveUsage, then asks SyncService to upload pending
 * records. UsageSavedNotifier reads this handler's callback and checkout fields to report the
 * final result, so they stay package-visible. A failed record save goes straight to the caller's
 * onError, and no bookkeeping or upload follows.
 */
package app.machine.presenter.base;

import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;
import com.calbenex.trackuniton.services.SyncService;

import app.presenter.contract.v2.CheckinCheckoutCallback;

class CheckinSuccessHandler implements RealmRepository.OperationCallback {

    final CheckinSyncer checkinSyncer;
    final RealmUpstreamCheckinCheckout checkout;
    final RealmAuth auth;
    final CheckinCheckoutCallback callback;

    CheckinSuccessHandler(CheckinSyncer checkinSyncer, RealmUpstreamCheckinCheckout checkout, RealmAuth auth,
                          final CheckinCheckoutCallback callback) {

        this.checkinSyncer = checkinSyncer;
        this.checkout = checkout;
        this.auth = auth;
        this.callback = callback;
    }

    @Override
    public void success() {

        // A throw from saveUsage is logged and goes to the caller's onError. The upload below
        // still runs.
        try {
            checkinSyncer.saveUsage(checkout, new RealmUser(auth), new UsageSavedNotifier(this));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }

        // Runs right after saveUsage returns, which can be before its asynchronous saves finish.
        // The upload therefore does not wait for the usage result.
        SyncService.getInstance().uploadCheckinCheckouts();
    }

    @Override
    public void failure(Throwable e) {

        callback.onError(e);
    }
}
