package app.contract;

import android.content.Context;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Precheck result contract with a context setup step and a reload.
 */
public interface PrecheckContract extends PrecheckResultContract, ActivityLifecycle {
    void init(Context context);
    void reload();
}
