// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** A user as seen from a channel member. Users never set a friendly name here, so it is the identity. */
public class UserDescriptor {
    private final String identity;

    UserDescriptor(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public String getFriendlyName() {
        return identity;
    }
}
