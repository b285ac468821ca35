package app.contract;

import android.view.View;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Machine list actions. A fragment registers under its tag, which picks the machines it is sent.
 */
public interface MachineListContract extends ActivityLifecycle {
    void registerFragment(String tag, MachineUsageListCallback fragment);
    void onMachineListClicked(View v, String id, String imagePath, String name);
    void onRecentMachineClicked(View v, String id, String imagePath, String name);
}
