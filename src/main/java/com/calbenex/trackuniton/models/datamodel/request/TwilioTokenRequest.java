/*
 * Holds only the friendlyName value sent when requesting a token.
 */
package com.calbenex.trackuniton.models.datamodel.request;

public class TwilioTokenRequest {

    private String friendlyName;

    public TwilioTokenRequest(String name) {
        this.friendlyName = name;
    }
}
