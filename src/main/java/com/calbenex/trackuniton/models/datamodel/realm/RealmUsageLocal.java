/*
 * Realm-persisted copy of selected values from a RealmUsage, stored under its own localId primary
 * key rather than the usage's id.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUsageLocal extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String   localId;
    private String  usageId;
    private String  machineId;
    private long    startTime;
    private String  deviceId;

    /**
     * Constructors
     */
    public RealmUsageLocal () {}

    /**
     * Copies usageId, machineId, startTime and deviceId at construction, so later changes to the
     * usage through its setters do not reach this object; endTime and the user link are not
     * copied, and usage must not be null.
     */
    public RealmUsageLocal (String localId, RealmUsage usage){
        this.localId = localId;
        this.usageId = usage.getId();
        this.machineId = usage.getMachineId();
        this.startTime = usage.getStartTime();
        this.deviceId = usage.getDeviceId();
    }

    /**
     * Getters
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getLocalId() {
        return localId;
    }

    public String getMachineId() {
        return machineId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUsageId() {
        return usageId;
    }
}
