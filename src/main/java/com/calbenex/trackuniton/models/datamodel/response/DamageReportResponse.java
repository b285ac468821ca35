/*
 * Holds just the id returned for a newly sent damage report.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class DamageReportResponse {
    private String id;

    public String getId() {
        return id;
    }
}
