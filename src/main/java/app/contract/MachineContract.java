package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Machine view with description, name, and progress states.
 */
public interface MachineContract extends ActivityLifecycle {
    void showDescription(String description);
    void showEmpty();
    void showName(String name);
    void hideProgress();
    void showProgress();
}
