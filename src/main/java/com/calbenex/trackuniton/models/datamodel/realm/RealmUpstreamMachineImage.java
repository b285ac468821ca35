/*
 * Realm-persisted image of a machine, keyed by id and recording the user, customer and machine
 * ids, its creation time as a string, a path and an image type. All values come from the
 * seven-argument constructor and the class offers no setters, so they can only be read afterwards.
 * The no-argument constructor, which Realm needs to build instances, leaves every field null.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUpstreamMachineImage extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String  id;
    private String  userId;
    private String  customerId;
    private String  machineId;
    private String  created;
    private String  path;
    private String  imageType;

    /**
     * Constructors
     */
    public RealmUpstreamMachineImage() {}

    public RealmUpstreamMachineImage(String id, String userId, String customerId, String machineId, String created, String path, String imageType) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.machineId = machineId;
        this.created = created;
        this.path = path;
        this.imageType = imageType;
    }

    /**
     * Getters
     */
    public String getCreated() {
        return created;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getId() {
        return id;
    }

    public String getImageType() {
        return imageType;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getPath() {
        return path;
    }

    public String getUserId() {
        return userId;
    }
}
