/*
 * Copies a stored upstream damage report, including its machine, user and customer ids and its
 * severity, into a flat object for sending, unchanged and unchecked. A null input throws at the
 * first getter.
 */
package com.calbenex.trackuniton.models.datamodel.request;

import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;

public class DamageReportRequest {
    private String id;
    private String created;
    private String title;
    private String description;
    private String machine_id;
    private String user_id;
    private String customer_id;
    private int severity;

    public DamageReportRequest(RealmUpstreamDamageReport input) {
        id = input.getId();
        created = input.getCreated();
        title = input.getTitle();
        description = input.getDescription();
        machine_id = input.getMachineId();
        user_id = input.getUserId();
        customer_id = input.getCustomerId();
        severity = input.getSeverity();
    }
}
