package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Lifecycle contract that is also told which list position was tapped.
 */
public interface LicenseListContract extends ActivityLifecycle {
    /**
     * position is the index of the tapped row.
     */
    void onItemClick(int position);
}
