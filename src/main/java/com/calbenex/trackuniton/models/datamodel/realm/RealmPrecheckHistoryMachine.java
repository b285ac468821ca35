/*
 * A stored machine descriptor made of an id as primary key, a name, a type and an image path. All
 * four are set once through the four-argument constructor and read back through getters, since the
 * class has no setters.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPrecheckHistoryMachine extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String type;
    private String imagePath;

    public RealmPrecheckHistoryMachine() {
    }

    public RealmPrecheckHistoryMachine(String id, String name, String type, String imagePath) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.imagePath = imagePath;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
