/*
 * Holds just the id returned after a damage report update.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class DamageReportUpdateResponse {
    private String id;

    public String getId() {
        return id;
    }
}
