package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Selects a machine by phone, and the result comes back through the callback.
 */
public interface MachineSelectContract extends ActivityLifecycle {
    void selectMachine(String phone, MachineSelectCallback machineSelectCallback);
}
