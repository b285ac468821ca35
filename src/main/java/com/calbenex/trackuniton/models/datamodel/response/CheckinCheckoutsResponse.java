/*
 * Holds just the success flag returned for a check-in/check-out batch.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class CheckinCheckoutsResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
