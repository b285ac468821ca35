package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Lifecycle contract that can also report progress.
 */
public interface BaseViewContract extends ActivityLifecycle {
    void setProgress(int progress);
}
