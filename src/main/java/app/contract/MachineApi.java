/*
 * Machine calls: push token registration, loading machines, usages and auth, check-in and
 * check-out, and counts for machines, damage reports and prechecks. Each call returns nothing and
 * answers through the callback it is given.
 */
package app.contract;

import android.location.Location;

import app.presenter.contract.v2.CheckinCheckoutCallback;

public interface MachineApi {
    void postPushToken(PushTokenCallback callback);

    void unregisterPushToken(PushTokenCallback callback);

    /**
     * The location goes with the request, and the result arrives as machine and usage pairs.
     */
    void loadAllMachines(Location location, UsageListCallback callback);

    void loadAuth(AuthCallbackApi callback);

    void checkIn(String id, CheckinCheckoutCallback callback);

    void checkOut(String id, CheckinCheckoutCallback callback);

    /**
     * The callback gets the locked machine count and the machine total.
     */
    void loadMachineStats(MachineStatsCallback callback);

    void loadMachine(String id, MachineCallback callback);

    void loadUsages(MachineUsageCallback callback);

    void loadDamageStats(DamageStatsCallback callback);

    void loadPrecheckStats(PrecheckStatsCallback callback);
}
