/*
 * Realm-persisted set of editable damage report values (title, description, severity and state)
 * together with the user and customer ids and a creation time string. Unlike
 * RealmUpstreamDamageReport it carries no machine id, images or foreign id. Values are fixed by
 * the eight-argument constructor and only read through getters.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUpstreamUpdateDamageReport extends RealmObject {

    /**
     * Realm treats id as the primary key, so only one object of this type per id can be stored at
     * a time.
     */
    @PrimaryKey
    private String  id;
    private String  userId;
    private String customerId;
    private String  created;
    private int     severity;
    private int     state;
    private String  title;
    private String  description;

    /**
     * Constructors
     */
    public RealmUpstreamUpdateDamageReport() {
    }

    public RealmUpstreamUpdateDamageReport(String id, String userId, String customerId, String created, int severity, int state, String title, String description) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.created = created;
        this.severity = severity;
        this.state = state;
        this.title = title;
        this.description = description;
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

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getSeverity() {
        return severity;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }
}
