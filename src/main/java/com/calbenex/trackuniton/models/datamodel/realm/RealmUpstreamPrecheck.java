/*
 * Realm-persisted precheck record tying a user, customer, machine and precheck template together,
 * with creation, start and end times kept as strings and a list of RealmPrecheckResult entries.
 * Every value is set by the nine-argument constructor and only read afterwards, since the class
 * has no setters.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUpstreamPrecheck extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String                      id;
    private String                      userId;
    private String                      customerId;
    private String                      precheckTemplateId;
    private String                      machineId;
    private String                      created;
    private String                      startTime;
    private String                      endTime;
    /**
     * List of result entries; on an unmanaged instance built with the no-argument constructor it
     * stays null, unlike the damage report, which starts with an empty list.
     */
    private RealmList<RealmPrecheckResult>      items;

    /**
     * Constructors
     */
    public RealmUpstreamPrecheck() {}

    /**
     * Stores the items list as passed; the three times arrive as strings and are kept without
     * parsing or checking that start comes before end.
     */
    public RealmUpstreamPrecheck(String id, String userId, String customerId, String precheckTemplateId, String machineId, String created, String startTime, String endTime, RealmList<RealmPrecheckResult> items) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.precheckTemplateId = precheckTemplateId;
        this.created = created;
        this.startTime = startTime;
        this.endTime = endTime;
        this.items = items;
        this.machineId = machineId;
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

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public RealmList<RealmPrecheckResult> getItems() {
        return items;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getPrecheckTemplateId() {
        return precheckTemplateId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }
}
