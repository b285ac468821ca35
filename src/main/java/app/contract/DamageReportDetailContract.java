package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

/**
 * View contract for paging through the images of one damage report.
 */
public interface DamageReportDetailContract extends ActivityLifecycle {

    void onSaveClick(RealmDamageReport damageReport);

    void onStateChanged(int imageCount);

    /**
     * Selects an image by position; how that position maps to the count given in onStateChanged is
     * left to the implementation.
     */
    void onSeverityChanged(int position);

    void onMachineClick(String title);

    void onShareClick();

    void onImageClick(RealmImage realmImage);

    void onCheckoutClick(String error);

}
