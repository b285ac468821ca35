package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;

import java.util.List;

/**
 * Delivers all items with their results, or a single item.
 */
public interface PrecheckItemCallback {
    void onItems(List<RealmPrecheckItem> items, List<RealmPrecheckResult> results);
    void onItem(RealmPrecheckItem item);
}
