package app.contract;

import android.view.View;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What the list screen asks of its presenter: its row, filter and check-out taps, and the load of
 * a list.
 */
public interface ListScreenContract extends ActivityLifecycle {

    void onPrecheckHistoryClick(String historyId);

    /**
     * The current search text goes along with every filter tap.
     */
    void onFilterClick(int filter, String search);

    /**
     * Gets the tapped view with the machine's id, image path and name.
     */
    void onMachineClick(View view, String machineId, String imagePath, String name);

    void onDamageReportClick(String damageReportId);

    /**
     * Check-out from a list row is keyed only by the machine id.
     */
    void onCheckoutClick(String machineId);

    /**
     * Loads the list of a screen type with a filter, and a search used by the machine list.
     */
    void loadList(int listType, int filter, String search);
}
