package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

/**
 * View contract for submitting a damage report, with its photos, the form and the submit outcome
 * reported separately.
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
     * Opens the photos in the gallery at the given image; the report is passed along with it.
     */
    void openGallery(RealmDamageReport report, RealmImage realmImage);

    void removePhoto(RealmImage realmImage);

    void showReportForm(RealmDamageReport report);

    void finishView();
}
