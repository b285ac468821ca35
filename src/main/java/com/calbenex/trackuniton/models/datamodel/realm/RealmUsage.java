/*
 * Realm-persisted usage of a machine by a user on a device, with start and end times held as long
 * values. It can be built from explicit ids and times or from a RealmUpstreamCheckinCheckout,
 * whose id and machine id it reuses and whose created string is parsed into the start time.
 * startTime, endTime and deviceId can be changed afterwards; id, user and machineId stay as
 * constructed.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import com.calbenex.trackuniton.helpers.DateUtils;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class RealmUsage extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String      id;
    /**
     * Link to a RealmUser object rather than a copied user id.
     */
    private RealmUser   user;
    private String      deviceId;
    private long        startTime;
    private long        endTime;
    /**
     * Realm indexes machineId, which speeds up queries that filter usages by machine at some extra
     * cost on writes.
     */
    @Index
    private String      machineId;

    /**
     * Constructor
     */
    public RealmUsage() {}

    public RealmUsage(String id, long startTime, long endTime, String machineId, RealmUser user, String deviceId) {
        this.id = id;
        this.user = user;
        this.startTime = startTime;
        this.endTime = endTime;
        this.machineId = machineId;
        this.deviceId = deviceId;
    }

    /**
     * endTime is not set here and stays 0 until setEndTime is called.
     */
    public RealmUsage(RealmUpstreamCheckinCheckout checkinCheckout, RealmUser currentUser, String deviceId) {
        this.id = checkinCheckout.getId();
        this.user = currentUser;
        this.startTime = DateUtils.parseToMillis(checkinCheckout.getCreated()); // Parsing date string to milliseconds
        this.machineId = checkinCheckout.getMachineId();
        this.deviceId = deviceId;
    }

    /**
     * Getters
     */
    public String getDeviceId() {
        return deviceId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getMachineId() {
        return machineId;
    }

    public long getStartTime() {
        return startTime;
    }

    public RealmUser getUser() {
        return user;
    }

    /**
     * Setters
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
