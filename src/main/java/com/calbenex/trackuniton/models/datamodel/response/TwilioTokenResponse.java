/*
 * Read-only pair of an access token and the identity it was issued for.
 */
package com.calbenex.trackuniton.models.datamodel.response;

public class TwilioTokenResponse {

    private String token;
    private String identity;

    public String getIdentity()
    {
        return identity;
    }

    public String getToken()
    {
        return token;
    }
}
