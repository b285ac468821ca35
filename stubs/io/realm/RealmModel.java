// Stand-in for Realm Java's io.realm.RealmModel (Realm's library needs an Android-only native library).
package io.realm;

/** Marker of a class the in-memory store can hold. */
public interface RealmModel {
}
