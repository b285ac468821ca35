package app.contract;

import android.content.Context;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What the precheck history screen asks of its presenter: share, open the machine, check out.
 */
public interface ContextualView extends ActivityLifecycle {

    void onShareClick(Context context);

    void onMachineClick(String id);

    void onCheckoutClick(String id);

}
