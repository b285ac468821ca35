/*
 * Holds just the path returned after a machine image upload.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class MachineImageResponse {
    private String path;

    public String getPath() {
        return path;
    }
}
