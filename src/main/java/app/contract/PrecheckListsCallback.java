/*
 * Receives three separate lists: damage reports, usages and precheck templates.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import java.util.List;

/**
 * The interface sets no order for the three setters and declares no error method, so an
 * implementation cannot rely on a particular sequence.
 */
public interface PrecheckListsCallback {

    void setDamageReports(List<RealmDamageReport> realmResults);

    void setUsages(List<RealmUsage> realmResults);

    void setPrecheckTemplates(List<RealmPrecheckTemplate> realmResults);
}
