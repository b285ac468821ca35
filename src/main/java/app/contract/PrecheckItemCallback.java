package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

import java.util.List;

/**
 * A precheck page: the summary of all items with their results, or a single item.
 */
public interface PrecheckItemCallback {
    void showSummary(List<RealmPrecheckItem> items, List<RealmPrecheckResult> results);
    void showItem(RealmPrecheckItem item);
}
