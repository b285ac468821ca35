/*
 * Persists one image reference as a Realm object whose only field, the path, is also its primary
 * key.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;

public class RealmImage extends RealmObject {
    @Getter @PrimaryKey private String path;

    public RealmImage() {

    }

    public RealmImage(String path) {
        this.path = path;
    }
}
