package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Loads the named lists for a token and shows a name and title.
 */
public interface NamedContract extends ActivityLifecycle {
    void loadNamed(String token, PrecheckListsCallback callback);
    void showName(String name);
    void showTitle(String message);
}
