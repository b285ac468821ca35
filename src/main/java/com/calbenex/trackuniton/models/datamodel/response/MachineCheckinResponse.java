/*
 * Holds just the success flag returned for a machine check-in.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class MachineCheckinResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
