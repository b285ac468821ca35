package app.contract;

import android.location.Location;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Each paged or loading request carries its own callback, so results are tied to the request that
 * asked for them.
 */
public interface MachineSyncCallback {

    void loadAllDamageReports(int size, DamagePairListCallback callback);

    void checkIn(String qrCode, CheckinCheckoutCallback callback);

    void loadSevereDamageReports(int page, DamagePairListCallback callback);

    void loadFailedPrecheckHistory(int count, PrecheckHistoryListCallback callback);

    void loadAllPrecheckHistory(int count, PrecheckHistoryListCallback callback);

    /**
     * Sends a location with a position and paths, and reports machine usages back through the
     * given callback.
     */
    void loadFilteredMachines(int position, String paths, Location location, FilteredMachinesCallback callback);
}
