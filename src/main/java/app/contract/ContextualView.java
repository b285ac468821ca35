package app.contract;

import android.content.Context;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Context view; initContext passes in an Android Context.
 */
public interface ContextualView extends ActivityLifecycle {

    void initContext(Context context);

    void showContextTitle(String title);

    void showContextError(String message);

}
