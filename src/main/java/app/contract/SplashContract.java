package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What the splash screen asks of its presenter: to refresh.
 */
public interface SplashContract extends ActivityLifecycle {

    /**
     * Takes no arguments, so what is refreshed is left to the implementation.
     */
    void refresh();

}
