package app.contract;

import android.location.Location;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Each paged or loading request carries its own callback, so results are tied to the request that
 * asked for them.
 */
public interface ListScreenApi {

    /**
     * The all and severe damage loads take the same filterMode and callback type, so either can
     * fill the same list.
     */
    void loadAllDamageReports(int filterMode, DamagePairListCallback callback);

    void checkIn(String machineId, CheckinCheckoutCallback callback);

    void loadSevereDamageReports(int filterMode, DamagePairListCallback callback);

    /**
     * The precheck loads mirror the damage loads: failed or all, with one shared callback type.
     */
    void loadFailedPrecheckHistory(int filterMode, PrecheckHistoryListCallback callback);

    void loadAllPrecheckHistory(int filterMode, PrecheckHistoryListCallback callback);

    /**
     * Loads the machines for a filter mode and search, sorted by distance from the location where
     * the mode asks for it, and reports them with their usages back through the given callback.
     */
    void loadFilteredMachines(int filterMode, String search, Location location, FilteredMachinesCallback callback);
}
