// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** A chat user; appears only in ChatClientListener callbacks, which this service never raises for users. */
public class User {
    private final String identity;

    User(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public enum UpdateReason { FRIENDLY_NAME, ATTRIBUTES }
}
