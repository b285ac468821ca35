package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;

import app.presenter.contract.v2.PresenterView;

/**
 * The precheck screen: a template with the machine name, the next step, exit and share.
 */
public interface PrecheckTemplateContract extends PresenterView {
    void showTemplate(RealmPrecheckTemplate template, String machineName);
    void showNextStep();
    void onExitRequested();
    void shareText(String text);
    void showSaveError(Throwable error);
}
