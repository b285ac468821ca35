// Stand-in for Realm Java's io.realm.Case (Realm's library needs an Android-only native library).
package io.realm;

/** Whether string conditions in a RealmQuery compare case-sensitively. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
