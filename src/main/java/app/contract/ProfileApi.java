package app.contract;

import io.realm.RealmList;

import com.calbenex.trackuniton.models.datamodel.realm.RealmString;

import app.presenter.contract.v2.CheckinCheckoutCallback;

/**
 * Profile operations for names, units, images, damage reports and messages. Check-in and check-out
 * share one callback type.
 */
public interface ProfileApi {
    void loadNamed(String name, NameCallback callback);

    void checkIn(String id, CheckinCheckoutCallback callback);

    void loadUnit(String token, UnitCallback callback);

    void upload(String taskId, String image, UpstreamMachineImageCallback callback);

    void loadDamageReports(String id, DamageReportListCallback callback);

    /**
     * Saves a list of photo strings, and the result arrives as a template list.
     */
    void saveList(RealmList<RealmString> photos, PrecheckTemplateListCallback callback);

    void loadMessages(String taskId, MessageCallback callback);

    void checkOut(String id, CheckinCheckoutCallback callback);
}
