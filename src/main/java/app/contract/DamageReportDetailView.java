package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

/**
 * View contract for machine damage reports, with errors given both as a string and as a Throwable.
 */
public interface DamageReportDetailView extends PresenterView {

    void openMachineDetail(String s);

    void showStateChanged(int imageCount);

    void showSeverityChanged(int position);

    void hideSubmitButton();

    /**
     * After a checkout or a saved update: the screen shows the current connected state again.
     */
    void refreshConnectedState();

    void shareReport();

    void showFailure(Throwable throwable);

    /**
     * Shows a damage report paired with its machine in one call.
     */
    void showReportForMachine(RealmDamageReport realmDamageReport, RealmMachine realmMachine);

    /**
     * Attaches an image to the given report.
     */
    void openGallery(RealmDamageReport realmDamageReport, RealmImage realmImage);
}
