// Stand-in for Realm Java's io.realm.RealmList (Realm's library needs an Android-only native library).
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a stored model. Storing the owner (Realm.insertOrUpdate) stores each RealmModel
 * element as an object of its own class and keeps the stored elements in the owner's list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
