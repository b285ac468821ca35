// Stand-in for Realm Java's io.realm.RealmObject (Realm's library needs an Android-only native library).
package io.realm;

/**
 * Base class of the models. An object returned by a query is the stored object itself ("managed"):
 * changing it inside a transaction changes the store. Objects made with new, and copies from
 * Realm.copyFromRealm, are unmanaged.
 */
public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while unmanaged or once deleted. */
    transient RealmStore store;

    /** Removes this object from its store; links to it from other objects are cleared. */
    public final void deleteFromRealm() {
        if (store == null)
            throw new IllegalStateException("Object not managed by Realm, or already deleted.");
        store.checkInTransaction();
        store.delete(java.util.Collections.singletonList(this));
    }
}
