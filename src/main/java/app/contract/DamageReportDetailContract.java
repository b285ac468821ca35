package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

/**
 * What the damage report detail screen asks of its presenter: save, state and severity changes, and
 * its machine, share, picture and check-out taps.
 */
public interface DamageReportDetailContract extends ActivityLifecycle {

    /**
     * Gets the whole report to save, so the edits travel with the call instead of an id.
     */
    void onSaveClick(RealmDamageReport damageReport);

    /**
     * The state is a plain int, and this interface defines no set of valid values.
     */
    void onStateChanged(int state);

    /**
     * Gets the severity the critical switch now stands for; how that value maps to the report's
     * severity is left to the implementation.
     */
    void onSeverityChanged(int severity);

    void onMachineClick(String machineId);

    void onShareClick();

    void onImageClick(RealmImage realmImage);

    /**
     * Check-out is requested with the machine id, while onShareClick takes no argument.
     */
    void onCheckoutClick(String machineId);

}
