package app.contract;

import android.content.Context;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

/**
 * The steps of a running precheck: answers, the step pages, back, share and save.
 */
public interface PrecheckFlowContract {
    void onResultChanged(RealmPrecheckResult result);

    void registerFragment(String tag, PrecheckItemCallback fragment);

    void onBackPressed();

    void onShareClick(Context context);

    void onSaveClick();
}
