// Stand-in for Realm Java's io.realm.Sort (Realm's library needs an Android-only native library).
package io.realm;

/** Sort direction of a RealmQuery. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
