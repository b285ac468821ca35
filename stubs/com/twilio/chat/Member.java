// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** One identity's membership of a channel. */
public class Member {
    private final String identity;

    Member(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public void getUserDescriptor(final CallbackListener<UserDescriptor> listener) {
        ChatService.post(() -> listener.onSuccess(new UserDescriptor(identity)));
    }

    public enum UpdateReason { LAST_CONSUMED_MESSAGE_INDEX, ATTRIBUTES }
}
