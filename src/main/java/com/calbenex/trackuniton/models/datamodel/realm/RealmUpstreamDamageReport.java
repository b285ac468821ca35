/*
 * Realm-persisted damage report for a machine, tied to a user and a customer, holding severity and
 * state as ints, its creation time as a string and a list of RealmUpstreamDamageReportImage links.
 * Fields are set once through a constructor; the only field this class lets callers change
 * afterwards is foreignDamageReportId, which neither constructor sets. toString joins the ids of
 * the linked images for log output, alongside the report, user and machine ids.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUpstreamDamageReport extends RealmObject {

    /**
     * Fields
     */
    @PrimaryKey
    private String                              id;
    private String                              userId;
    private String                              customerId;
    private String                              machineId;
    private String                              title;
    private String                              description;
    private String                              created;
    /**
     * Null on every new instance from either constructor until setForeignDamageReportId is called.
     */
    private String                              foreignDamageReportId;
    private int                                 severity;
    private int                                 state;
    private RealmList<RealmUpstreamDamageReportImage> images;

    /**
     * Constructors
     */
    public RealmUpstreamDamageReport () {
        // Starts with an empty unmanaged list, so getImages and toString see a list rather than
        // null on instances built this way.
        images = new RealmList<>();
    }

    /**
     * The images list is stored as passed, so a null argument leaves getImages returning null on
     * this unmanaged instance.
     */
    public RealmUpstreamDamageReport (String id, String userId, String customerId, String machineId, String title, String description, String created, int severity, int state, RealmList<RealmUpstreamDamageReportImage> images) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.machineId = machineId;
        this.title = title;
        this.description = description;
        this.created = created;
        this.severity = severity;
        this.state = state;
        this.images = images;
    }

    /**
     * Getters
     */
    public String getCreated () {
        return created;
    }

    public String getCustomerId () {
        return customerId;
    }

    public String getDescription () {
        return description;
    }

    public String getForeignDamageReportId() {
        return foreignDamageReportId;
    }

    public String getId () {
        return id;
    }

    public RealmList<RealmUpstreamDamageReportImage> getImages () {
        return images;
    }

    public String getMachineId () {
        return machineId;
    }

    public int getSeverity () {
        return severity;
    }

    public int getState () {
        return state;
    }

    public String getTitle () {
        return title;
    }

    public String getUserId () {
        return userId;
    }

    /**
     * Setters
     */
    public void setForeignDamageReportId(String foreignDamageReportId) {
        this.foreignDamageReportId = foreignDamageReportId;
    }

    @Override
    public String toString() {
        String imageIds = "", delimiter = "; ";
        // Guards against the null list the full constructor can store; with no list the Images
        // part of the output is simply empty.
        if (getImages() != null) {
            for (int i = 0; i < getImages().size(); i++) {
                imageIds += getImages().get(i).getId();
                // Adds the delimiter only between entries, so images with ids a and b give "a; b",
                // and a single image gives just its id with no trailing delimiter.
                if ((i + 1) < getImages().size()) {
                    imageIds += delimiter;
                }
            }
        }
        return "Id: " + getId() + " UserId: " + getUserId() + " MachineId: " + getMachineId() + " Images: " + imageIds;
    }
}
