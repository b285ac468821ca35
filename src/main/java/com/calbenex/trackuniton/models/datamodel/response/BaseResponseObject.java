package com.calbenex.trackuniton.models.datamodel.response;

import com.calbenex.trackuniton.models.datamodel.realm.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

/**
 * Base for response objects that can be turned into the form stored in Realm.
 */
public abstract class BaseResponseObject<T> {
    /**
     * Converts the response object to the representation to be stored
     * in the Realm DB.
     *
     * @return the Realm representation
     */
    public abstract T toRealm();

    /**
     * Wraps each string in a RealmString, keeping order; a null list throws.
     */
    protected static RealmList<RealmString> convertToRealmStrings(List<String> strings) {
        RealmList<RealmString> realmStrings = new RealmList<>();
        for (String string : strings) {
            realmStrings.add(new RealmString(string));
        }
        return realmStrings;
    }

    /**
     * Copies the items into a new RealmList, keeping order; the items themselves are not copied.
     */
    protected static <T extends RealmObject> RealmList<T> listToRealmList(List<T> list){
        RealmList<T> realmList = new RealmList<>();
        for (T obj :list){
            realmList.add(obj);
        }

        return realmList;
    }
}
