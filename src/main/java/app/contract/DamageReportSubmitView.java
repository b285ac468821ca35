package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

/**
 * View contract for submitting a damage report, with start, finish and error states reported
 * separately.
 */
public interface DamageReportSubmitView extends PresenterView {

    void onSubmitted();

    void setSubmitEnabled(boolean enabled);

    /**
     * Receives the Throwable itself rather than a message string, unlike most other error methods
     * in these contracts.
     */
    void showSubmitError(Throwable error);

    void pickPhoto();

    /**
     * Gives the submitted report together with its image.
     */
    void openGallery(RealmDamageReport report, RealmImage realmImage);

    void removePhoto(RealmImage realmImage);

    void showReportForm(RealmDamageReport report);

    void finishView();
}
