package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Precheck persistence. A save covers the time between start and end.
 */
public interface PrecheckStoreApi {
    /**
     * The result comes back as a boolean and a string through PrecheckUploadCallback.
     */
    void uploadPrecheck(String machineId, String precheckId, List<RealmPrecheckResult> results, DateTime startTime, DateTime endTime, PrecheckUploadCallback callback);
    void loadPrecheckTemplate(String templateId, PrecheckTemplateCallback callback);
    void loadPrecheckHistory(String historyId, PrecheckHistoryCallback historyCallback);
}
