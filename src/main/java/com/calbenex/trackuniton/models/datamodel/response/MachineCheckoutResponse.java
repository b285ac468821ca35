/*
 * Holds just the success flag returned for a machine check-out.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class MachineCheckoutResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
