/*
 * Holds just the success flag returned for a push notification update.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class PatchPushNotificationResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
