package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

/**
 * View contract for the damage report detail screen; a failure is given as a Throwable.
 */
public interface DamageReportDetailView extends PresenterView {

    void openMachineDetail(String machineId);

    /**
     * State and severity are echoed back as plain ints with no range set here.
     */
    void showStateChanged(int state);

    void showSeverityChanged(int severity);

    /**
     * No matching show method is declared, so this contract can only hide the button.
     */
    void hideSubmitButton();

    /**
     * After a checkout or a saved update: the screen shows the current connected state again.
     */
    void refreshConnectedState();

    void shareReport();

    /**
     * The Throwable itself is passed, so the view decides what message to show.
     */
    void showFailure(Throwable throwable);

    /**
     * Shows a damage report paired with its machine in one call.
     */
    void showReportForMachine(RealmDamageReport realmDamageReport, RealmMachine realmMachine);

    /**
     * Opens the pictures in the gallery at the given image; the report is passed along with it.
     */
    void openGallery(RealmDamageReport realmDamageReport, RealmImage realmImage);
}
