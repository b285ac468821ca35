/*
 * Persists one damage report for a machine as a Realm object. It can be built from plain values or
 * from one of two upstream report types. The upstream constructors turn the created timestamp text
 * into milliseconds through DateUtils.parseToMillis and mark the report as local. The plain-value
 * constructor marks it as not local. Only the full upstream conversion copies images.
 */
package com.calbenex.trackuniton.models.datamodel.realm;

import com.calbenex.trackuniton.helpers.DateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * Local realm damage report
 */
public class RealmDamageReport extends RealmObject {

    @Getter @Setter private String description;
    @Getter @PrimaryKey private String id;
    @Getter @Index private String machineId;
    @Getter private RealmList<RealmImage> images;
    @Getter @Setter private String title;
    @Getter private long created;
    @Getter @Setter private int severity;
    @Getter @Setter private int state;
    @Getter private RealmUser user;
    /**
     * False only when built by the plain-value constructor; both upstream conversions set it to
     * true. It has no setter.
     */
    @Getter private boolean isLocal;


    /**
     * Required by Realm; leaves isLocal false and images null until Realm fills the fields.
     */
    public RealmDamageReport() {
    }

    public RealmDamageReport(String id, String machineId, String title, String description, RealmList<RealmImage> images, long created, int state, int severity, RealmUser user) {
        this.id = id;
        this.machineId = machineId;
        this.title = title;
        this.description = description;
        this.images = images;
        this.created = created;
        this.state = state;
        this.severity = severity;
        this.user = user;
        this.isLocal = false;
    }

    /**
     * machineId and user are passed in by the caller rather than read from the upstream report.
     */
    public RealmDamageReport(RealmUpstreamDamageReport damageReport, String machineId, RealmUser user) {
        this.id = damageReport.getId();
        this.machineId = machineId;
        this.title = damageReport.getTitle();
        this.description = damageReport.getDescription();
        this.created = DateUtils.parseToMillis(damageReport.getCreated());
        this.state = damageReport.getState();
        this.severity = damageReport.getSeverity();
        this.user = user;

        // Add the images
        RealmList<RealmImage> realmImages = new RealmList<>();
        // Each upstream image becomes a new RealmImage holding only its path. A null image list
        // throws NullPointerException here, since for-each cannot iterate null.
        for (RealmUpstreamDamageReportImage image : damageReport.getImages()) {
            realmImages.add(new RealmImage(image.getPath()));
        }
        this.images = realmImages;

        this.isLocal = true;
    }

    /**
     * Creates a local damage report from an updated upstream damage report (without images)
     */
    public RealmDamageReport(RealmUpstreamUpdateDamageReport upstreamUpdateDamageReport, String machineId, RealmUser user) {
        this.id = upstreamUpdateDamageReport.getId();
        this.machineId = machineId;
        this.title = upstreamUpdateDamageReport.getTitle();
        this.description = upstreamUpdateDamageReport.getDescription();
        this.created = DateUtils.parseToMillis(upstreamUpdateDamageReport.getCreated());
        this.state = upstreamUpdateDamageReport.getState();
        this.severity = upstreamUpdateDamageReport.getSeverity();
        this.user = user;
        // images is never assigned here, so it stays null for reports built this way.
        this.isLocal = true;
    }


}
