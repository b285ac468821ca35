package app.contract;

import app.contract.v2.BaseView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

/**
 * View contract for machine damage reports, with errors given both as a string and as a Throwable.
 */
public interface MachineReportView extends BaseView {

    void showReportError(String s);

    void showReportCount(int imageCount);

    void selectReport(int position);

    void finishReport();

    void hideReport();

    void showFailure(Throwable throwable);

    /**
     * Shows a damage report paired with its machine in one call.
     */
    void showReportForMachine(RealmDamageReport realmDamageReport, RealmMachine realmMachine);

    /**
     * Attaches an image to the given report.
     */
    void attachImage(RealmDamageReport realmDamageReport, RealmImage realmImage);
}
