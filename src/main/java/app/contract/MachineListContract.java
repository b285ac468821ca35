package app.contract;

import android.view.View;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Machine list actions. The filter narrows the machines that are loaded.
 */
public interface MachineListContract extends ActivityLifecycle {
    void loadMachines(String filter, MachineUsageListCallback callback);
    void openMachine(View v, String id, String name, String number);
    void showMenu(View v, String id, String name, String number);
}
