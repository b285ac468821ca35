// Stand-in for Realm Java's io.realm.RealmResults (Realm's library needs an Android-only native
// library). Holds the stored objects a query matched, in the query's order, when it ran.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** The stored objects a RealmQuery found. */
public class RealmResults<E> extends ArrayList<E> {

    private final RealmStore store;

    /**
     * A fixed list, unlike Realm's live, auto-updating results.
     */
    RealmResults(RealmStore store, List<E> objects) {
        super(objects);
        this.store = store;
    }

    /** Deletes every object of these results from the store (in a transaction); false if there were none. */
    @SuppressWarnings("unchecked")
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (isEmpty())
            return false;
        store.delete((List<? extends RealmModel>) (List<?>) this);
        clear();
        return true;
    }
}
