/*
 * Read-only holder for a device registration record: its device token and device id, the creation
 * date, and the user and customer it belongs to.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class PushNotificationResponse {

    private String deviceToken;

    private String deviceId;

    /**
     * Kept as the raw string, and nothing here parses it into a date.
     */
    private String dateCreated;

    private int userId;

    private int customerId;

    public int getCustomerId()
    {
        return customerId;
    }

    public String getDateCreated()
    {
        return dateCreated;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }

    public int getUserId()
    {
        return userId;
    }
}
