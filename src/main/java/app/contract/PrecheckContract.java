package app.contract;

import android.content.Context;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What the precheck screen asks of its presenter: share the report and save the precheck.
 */
public interface PrecheckContract extends PrecheckResultContract, ActivityLifecycle {
    void onShareClick(Context context);
    void onSaveClick();
}
