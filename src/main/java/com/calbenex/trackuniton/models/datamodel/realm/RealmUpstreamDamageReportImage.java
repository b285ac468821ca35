/*
 * Realm-persisted image attached to a damage report, keyed by id and holding a file path and an
 * image type string.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUpstreamDamageReportImage extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String  id;
    private String  path;
    private String  imageType;

    /**
     * Constructor
     */
    public RealmUpstreamDamageReportImage() {}

    public RealmUpstreamDamageReportImage(String id, String path, String imageType) {
        this.id = id;
        this.path = path;
        this.imageType = imageType;
    }

    /**
     * Getters
     */
    public String getId() {
        return id;
    }

    public String getImageType() {
        return imageType;
    }

    public String getPath() {
        return path;
    }

    /**
     * Setters
     */
    public void setPath(String path) {
        // path is the only field this class lets callers change after construction; id and
        // imageType stay as constructed.
        this.path = path;
    }

}
