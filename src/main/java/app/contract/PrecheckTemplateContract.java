package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;

import app.presenter.contract.v2.PresenterView;

/**
 * Shows a template together with its location id, or an empty, cleared or message state.
 */
public interface PrecheckTemplateContract extends PresenterView {
    void showTemplate(RealmPrecheckTemplate template, String locationId);
    void showEmpty();
    void clear();
    void showMessage(String text);
}
