package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

import java.util.ArrayList;

/**
 * What the report damage screen asks of its presenter, tied to the activity lifecycle rather than
 * to BaseView.
 */
public interface ReportDamageContract extends ActivityLifecycle {

    /**
     * Submits the report: its title, description and severity, with the paths of its photos.
     */
    void submitDamageReport(String title, String description, int severity, final ArrayList<String> photos);

    void onImageClick(RealmImage image);

    /**
     * Removes one image given as its object, not by index.
     */
    void onRemoveImageClick(RealmImage image);

    /**
     * This screen also offers check-out, keyed by machine id.
     */
    void onCheckoutClick(String machineId);

    void onTakePictureClick();

}
