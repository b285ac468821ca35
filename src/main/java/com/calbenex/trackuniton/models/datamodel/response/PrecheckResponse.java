/*
 * Holds just the success flag returned after sending prechecks.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class PrecheckResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
