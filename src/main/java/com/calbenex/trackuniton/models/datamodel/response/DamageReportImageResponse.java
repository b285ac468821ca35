/*
 * Holds just the path returned after a damage report image upload.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class DamageReportImageResponse {
    private String path;

    public String getPath() {
        return path;
    }
}
