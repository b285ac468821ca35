package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What a precheck step page asks of the presenter: its item by fragment tag, an answer, and close.
 */
public interface PrecheckResultContract extends ActivityLifecycle {
    void registerFragment(String tag, PrecheckItemCallback fragment);

    void onResultChanged(RealmPrecheckResult result);

    void onBackPressed();
}
