package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * View that can be told to refresh.
 */
public interface SplashContract extends ActivityLifecycle {

    void refresh();

}
