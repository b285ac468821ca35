package app.presenter.contract.v2;

import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;

/**
 * What every presenter may tell its screen: connectivity, the count of queued uploads and an
 * incoming push message.
 */
public interface PresenterView {
    void onNetworkChanged(boolean isOnline, boolean isResuming);

    /**
     * BaseActivity's default ignores the count; only screens that show it override this.
     */
    void setUnsyncedCount(Long count);

    void showNotification(RealmNotification notification);
}
