package app.contract;

import android.location.Location;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Machine operations. Every call reports its result asynchronously through its callback.
 */
public interface MachineApi {
    void loadActions(ActionCallback callback);

    void performAction(ActionCallback callback);

    void updateLocation(Location location, UsageListCallback callback);

    void loadAuth(AuthCallbackApi callback);

    void checkIn(String id, CheckinCheckoutCallback callback);

    void checkOut(String id, CheckinCheckoutCallback callback);

    /**
     * The callback gets counter and max for progress reporting.
     */
    void refresh(IntCallback2 callback);

    void loadMachine(String id, MachineCallback callback);

    void loadUsage(MachineUsageCallback callback);

    void countMachines(IntCallback callback);

    void syncAll(IntCallback3 callback);
}
