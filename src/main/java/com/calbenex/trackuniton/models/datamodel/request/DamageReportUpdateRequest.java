/*
 * Copies a stored damage report update into a flat object for sending: its id, its created value,
 * and the editable title, description, severity and state. Unlike the new-report request, it
 * carries no machine, user or customer id.
 */
package com.calbenex.trackuniton.models.datamodel.request;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;

public class DamageReportUpdateRequest {
    private String id;
    private String created;
    private String title;
    private String description;
    private int severity;
    private int state;

    public DamageReportUpdateRequest(RealmUpstreamUpdateDamageReport upstreamUpdateDamageReport) {
        id = upstreamUpdateDamageReport.getId();
        created = upstreamUpdateDamageReport.getCreated();
        title = upstreamUpdateDamageReport.getTitle();
        description = upstreamUpdateDamageReport.getDescription();
        severity = upstreamUpdateDamageReport.getSeverity();
        state = upstreamUpdateDamageReport.getState();
    }
}
