package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Loads the items for a template, and shows or clears results.
 */
public interface PrecheckResultContract extends ActivityLifecycle {
    void loadItems(String templateId, PrecheckItemCallback callback);

    void showResult(RealmPrecheckResult result);

    void clear();
}
